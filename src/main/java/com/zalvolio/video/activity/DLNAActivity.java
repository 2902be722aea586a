package com.zalvolio.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvolio.video.R;
import com.zalvolio.video.adapter.DLNAItemAdapter;
import com.zalvolio.video.tool.net.Cast;

import f.b_2;
import f.h_2;

import l6.c_2;

/**
 * Lists devices and returns the chosen one to the caller.
 */
public class DLNAActivity extends AppCompatActivity implements h_2 {

    private View refresh;
    private View back;
    private RecyclerView recyclerView;
    private DLNAItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlnaactivity);
        recyclerView = findViewById(R.id.list);
        back = findViewById(R.id.back);
        refresh = findViewById(R.id.refresh);
        back.setOnClickListener(v -> finish());
        refresh.setOnClickListener(v -> b_2.l().t(null,60));
        adapter = new DLNAItemAdapter();
        // The choice is stored through Cast.setDevice. The result is RESULT_OK with no data, and
        // the screen closes.
        adapter.setOnItemClickListener(device -> {
            Toast.makeText(this, "正在连接"+device.m().d(), Toast.LENGTH_SHORT).show();
            Cast.setDevice(device);
            setResult(RESULT_OK);
            finish();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        b_2.l().r(this);
        // Runs one second after creation.
        recyclerView.postDelayed(()->b_2.l().t(null, 300),1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each device callback hands the device straight to the adapter: add, remove or update.
     */
    @Override
    public void onDeviceAdded(c_2<?, ?, ?> device) {
        device.o();
        adapter.addDevice(device);
    }

    @Override
    public void onDeviceRemoved(c_2<?, ?, ?> device) {
        device.o();
        adapter.removeDevice(device);
    }

    @Override
    public void onDeviceUpdated(c_2<?, ?, ?> device) {
        device.o();
        adapter.updateDevice(device);
    }



    @Override
    protected void onStart() {
        super.onStart();
        b_2.l().h(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        b_2.l().w(this);
    }
}
