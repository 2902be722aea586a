/*
 * Lists devices found by the ControlPoint singleton and lets the user pick one to cast to. The
 * activity registers itself as a DeviceListener from creation to destruction and binds the
 * ControlPoint while it is started. Each added, removed or updated device is prepared and passed
 * to the adapter. Picking a device stores it in Cast, returns RESULT_OK and closes the screen.
 */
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

import control.ControlPoint;
import control.DeviceListener;

import device.Device;

public class DLNAActivity extends AppCompatActivity implements DeviceListener {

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
        // Refresh starts a new search with the argument 60. The first search below uses 300.
        refresh.setOnClickListener(v -> ControlPoint.getInstance().search(null,60));
        adapter = new DLNAItemAdapter();
        adapter.setOnItemClickListener(device -> {
            Toast.makeText(this, "正在连接"+device.getDetails().getFriendlyName(), Toast.LENGTH_SHORT).show();
            Cast.setDevice(device);
            setResult(RESULT_OK);
            finish();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Registered here and removed in onDestroy, so device callbacks reach this activity until
        // it is destroyed.
        ControlPoint.getInstance().addListener(this);
        // The first search starts one second after creation, posted on the list view.
        recyclerView.postDelayed(()->ControlPoint.getInstance().search(null, 300),1000);
    }

    @Override
    protected void onDestroy() {
        ControlPoint.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Each callback calls prepare on the device before the adapter receives it.
     */
    @Override
    public void onDeviceAdded(Device<?, ?, ?> device) {
        device.prepare();
        adapter.addDevice(device);
    }

    @Override
    public void onDeviceRemoved(Device<?, ?, ?> device) {
        device.prepare();
        adapter.removeDevice(device);
    }

    @Override
    public void onDeviceUpdated(Device<?, ?, ?> device) {
        device.prepare();
        adapter.updateDevice(device);
    }



    /**
     * Binding follows the visible lifetime: it is bound in onStart and unbound in onStop, while
     * the listener registration spans creation to destruction.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ControlPoint.getInstance().bind(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ControlPoint.getInstance().unbind(this);
    }
}
