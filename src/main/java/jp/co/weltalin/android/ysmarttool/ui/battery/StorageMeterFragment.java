/*
 * Shows storage usage on a meter, with icons to switch between device and SD storage. onCreateView
 * wires both click areas and selects the device icon. onResume and the click listeners call
 * refreshMeter. refreshMeter loads the volume list and posts a MeterLoadTask, which fills
 * storageItems and the meter. Between onStart and onStop a receiver listens for the reload action
 * that CacheDeleteDialog sends after a delete.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.common.TaskRunner;
import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.system.StorageVolumes;
import jp.co.weltalin.android.ysmarttool.ui.widget.opt.YStOptMeterLayout;

/**
 * ストレージのメーター表示
 *   ・ストレージメーター・・ヘッダー部の色表示されているメーター部分にストレージの使用量を表示
 *   ・2種類以上のストレージがある場合、その切り替え
 *
 */
public class StorageMeterFragment extends Fragment {

	/**
	 * Graph View
	 */
	YStOptMeterLayout meterLayout;

	/**
	 * ストレージタイプの表示・切り替え
	 */
	ImageView deviceIcon;
	ImageView sdIcon;

	/**
	 * MeterLoadTask looks up the switch and icon views through this root.
	 */
	View rootView;
	// 選択中の View
	View selectedView = null;

	/**
	 * 各種類のストレージの情報
	 *   - volumes
	 *   - total
	 *   - free
	 */
	List storageList;
	/**
	 * Rebuilt from scratch by each MeterLoadTask run.
	 */
	List storageItems = new ArrayList();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		rootView = inflater.inflate(R.layout.fragment_storage_meter, null);

		sdIcon = (ImageView)rootView.findViewById(R.id.ImgStorageMeterSDIcon);
		deviceIcon = (ImageView)rootView.findViewById(R.id.ImgStorageMeterDeviceIcon);
		meterLayout = (YStOptMeterLayout)rootView.findViewById(R.id.LayoutStorageInfo);

		// タイプ切替
		View deviceClickView = rootView.findViewById(R.id.ClickViewStorageMeterDeviceIcon);
		View sdClickView = rootView.findViewById(R.id.ClickViewStorageMeterSDIcon);
		deviceClickView.setOnClickListener(new DeviceClickListener(this));
		sdClickView.setOnClickListener(new SdClickListener(this));

		// The device icon is the default until a click or MeterLoadTask changes it.
		selectedView = deviceIcon;
		return rootView;
	}

	/**
	 * フラグメントが再表示された場合は、選択中のストレージのメーターを更新する
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshMeter(selectedView);
	}


    @Override
	public void onStart() {
        super.onStart();

        // ローカル（アプリ内）ブロードキャスト受信の登録
    	if(isAdded()) {
        	// Registered in onStart and unregistered in onStop, so reloads are received only while
        	// the fragment is started.
        	LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("event_key_reload_storage_meter"));
    	}
    }

    @Override
    public void onStop() {
    	super.onStop();

    	if(isAdded()) {
        	LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    	}
    }

    private BroadcastReceiver receiver = new FragmentRefreshReceiver(this);

	/**
	 * ストレージメーターの表示を行う.
	 */
	final void refreshMeter(View v) {

		// The application context must be YStApplication. When it provides no StorageVolumes,
		// nothing is refreshed and storageList keeps its previous value.
		Context appContext = v.getContext().getApplicationContext();
		StorageVolumes provider = ((YStApplication)appContext).getService();
		if(provider != null) {
			storageList = provider.getVolumes(false);	// SD カードリストの取得.
			TaskRunner.post(new MeterLoadTask(this, provider, v));
		}
	}
}
