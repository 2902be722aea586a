/*
 * Holds the list for one page. Setting an index makes the mapped LiveData call the fetcher with
 * it, and observers get the returned array, or an empty array when no fetcher is set.
 */
package com.zalvolio.video.activity.ui.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONArray;

public class PageViewModel extends ViewModel {
    private final MutableLiveData<Integer> mIndex = new MutableLiveData<>();
    private final LiveData<JSONArray> mData;
    private DataFetcher dataFetcher = null;
    public PageViewModel() {
        // The fetcher is read when the mapping runs, which Transformations.map does only while the
        // result has an active observer, not at setIndex.
        mData = Transformations.map(mIndex, input -> {
            if(dataFetcher == null) return new JSONArray();
            else return dataFetcher.get(input);
        });
    }

    public LiveData<JSONArray> getData() {
        return mData;
    }

    public void setDataFetcher(DataFetcher dataFetcher) {
        this.dataFetcher = dataFetcher;
    }

    public void setIndex(int index) {
        mIndex.setValue(index);
    }

    public interface DataFetcher {
        JSONArray get(int idx);
    }
}
