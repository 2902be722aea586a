/*
 * Compound view that inflates layout_typeview into itself, holding a name label and a RecyclerView
 * of selectors. Both constructors inflate and look up the two children, so the getter and setter
 * work however the view is created.
 */
package com.zalvolio.video.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvolio.video.R;

public class TypeView extends LinearLayout {
    private TextView typeNameView;
    private RecyclerView typeSelectorList;

    public TypeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_typeview, this);
        init();
    }

    public TypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_typeview, this);
        init();
    }

    private void init() {
        typeNameView = findViewById(R.id.type_name);
        // The id is used as spelled in the layout; a mismatch would leave this field null.
        typeSelectorList = findViewById(R.id.type_seletors);
    }

    /**
     * Nothing here sets an adapter or layout manager, so the caller must configure the returned
     * list.
     */
    public RecyclerView getTypeSelectorList() {
        return this.typeSelectorList;
    }

    public void setTypeName(String name) {
        this.typeNameView.setText(name);
    }
}
