/*
 * Collects storage sizes for StorageMeterFragment and draws the meter. isCallbackNeeded rebuilds
 * fragment.storageItems from up to three sources. These are the mounted external directory, each
 * volume in fragment.storageList and, as a fallback, the data directory as a type-1 volume. It
 * then sums type-1 snapshots into the device totals and type-2 snapshots into the SD totals.
 * onPostExecute shows or hides the device/SD switch and fills the meter for the icon given as
 * anchorView.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.os.Environment;
import android.view.View;

import jp.co.weltalin.android.common.BackgroundTask;
import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.memory.MemorySize;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;
import jp.co.weltalin.android.ysmarttool.system.StorageVolume;
import jp.co.weltalin.android.ysmarttool.system.StorageVolumes;

class MeterLoadTask extends BackgroundTask {
    final StorageMeterFragment fragment;
    final StorageVolumes storageProvider;
    final View anchorView;

    /**
     * Accumulators start at zero for each task; refreshMeter posts a new task every time.
     */
    private long deviceTotal = 0;
    private long deviceFree = 0;
    private long sdTotal = 0;
    private long sdFree = 0;
    private boolean internalFound = false; // 内部ストレージが見つかっているか.

    MeterLoadTask(StorageMeterFragment fragment, StorageVolumes storageProvider, View v) {
        this.fragment = fragment;
        this.storageProvider = storageProvider;
        this.anchorView = v;
    }
    
    /**
     * バックグランドでVolumeInfoを取得し、Meter表示
     */
    @Override
    protected boolean isCallbackNeeded() {

    	// Cleared first so that repeated refreshes do not add the same volumes twice.
    	fragment.storageItems.clear();
    	//本体ストレージ
        fragment.rootView.getContext().getApplicationContext();

        if (DeviceUtils.isExternalStorageMounted()) {
            StorageSnapshot snapshot = new StorageSnapshot();
            long[] stats = DeviceUtils.getStorageStats(StorageVolumes.externalDirectory);
            // getStorageStats is read as index 1 for total and index 0 for free, here and in each
            // later call.
            snapshot.totalBytes = stats[1];
            snapshot.freeBytes = stats[0];
            snapshot.stats = storageProvider.getVolumeFor(StorageVolumes.externalDirectory);
            fragment.storageItems.add(snapshot);            
            if(snapshot.stats.getType() == 1){
                internalFound = true;
            }
        }
            
    	// SDカードその他
    	int size = fragment.storageList.size();
    	
    	for (int i=0; i<size; i++){
            StorageSnapshot snapshot = new StorageSnapshot();
        	StorageVolume stats = (StorageVolume)fragment.storageList.get(i);
            long[] values = DeviceUtils.getStorageStats(stats.getDirectory());
            snapshot.totalBytes = values[1];
            snapshot.freeBytes = values[0];
            snapshot.stats = stats;
            fragment.storageItems.add(snapshot);
            if(snapshot.stats.getType() == 1){
            	internalFound = true;
            }
        }

    	// 端末内部ストレージの情報が一度も取得できていない場合は、強制で取得する.
    	if(internalFound == false){
            StorageSnapshot snapshot = new StorageSnapshot();
            StorageVolume storage = new StorageVolume(Environment.getDataDirectory(), null, 1);
    		if (DeviceUtils.isSameStorage(storage.getDirectory(),  StorageVolumes.externalDirectory) == false) {
                long[] values = DeviceUtils.getStorageStats(storage.getDirectory());
                snapshot.totalBytes = values[1];
                snapshot.freeBytes = values[0];
                snapshot.stats = storage;
                fragment.storageItems.add(snapshot);
                }
    	}
    	// For example, type-1 snapshots of 16000/4000 and 8000/1000 (total/free) give deviceTotal
    	// 24000 and deviceFree 5000. The meter then shows 19000 used.
    	for(Object o : fragment.storageItems){
    		StorageSnapshot snapshot = (StorageSnapshot)o;
    		
    		if(snapshot.stats.getType() == 1){
    	        deviceTotal += snapshot.totalBytes;
    	        deviceFree += snapshot.freeBytes;
    		} else if(snapshot.stats.getType() == 2){
                sdTotal += snapshot.totalBytes;
                sdFree += snapshot.freeBytes;
    		}
    	}

        return true;
    }

    @Override
    public void onPostExecute() {
    	
        View currentView = anchorView;

    	// With no SD capacity, the type info and the switch area are hidden.
    	if(sdTotal == 0){
    		fragment.rootView.findViewById(R.id.LayoutStorageTypeInfo).setVisibility(
    				View.GONE);
    		fragment.rootView.findViewById(R.id.LayoutStorageTypeClickArea)
    				.setVisibility(View.GONE);
    	} else {
    		fragment.rootView.findViewById(R.id.LayoutStorageTypeInfo).setVisibility(
    				View.VISIBLE);
    		fragment.rootView.findViewById(R.id.LayoutStorageTypeClickArea)
    				.setVisibility(View.VISIBLE);
    	}

    	// With no device capacity, the device icon and switch are hidden and the SD view is
    	// forced, both for this draw and for later refreshes through selectedView.
    	if(deviceTotal == 0){
			fragment.rootView
					.findViewById(R.id.ImgStorageMeterDeviceIcon).setVisibility(View.GONE);
			fragment.rootView.findViewById(R.id.LayoutStorageTypeClickArea).setVisibility(
					View.GONE);
			fragment.selectedView = fragment.sdIcon;
			currentView = fragment.sdIcon;
    	}
    	
        // Only the two icon IDs draw anything. Each case sets the icons and passes used (total
        // minus free), free and total to the meter.
        switch (currentView.getId()) {
            case R.id.ImgStorageMeterDeviceIcon:
                fragment.deviceIcon.setImageResource(R.drawable.opt_storage_meter_icn_device_crr);
                fragment.sdIcon.setImageResource(R.drawable.opt_storage_meter_icn_sd);

                long deviceUsedBytes = deviceTotal - deviceFree;
                fragment.meterLayout.applyValues(
                        new MemorySize(deviceUsedBytes),
                        new MemorySize(deviceFree),
                        new MemorySize(deviceTotal));
                break;
            case R.id.ImgStorageMeterSDIcon:
                fragment.deviceIcon.setImageResource(R.drawable.opt_storage_meter_icn_device);
                fragment.sdIcon.setImageResource(R.drawable.opt_storage_meter_icn_sd_crr);

                long sdUsedBytes = sdTotal - sdFree;
                fragment.meterLayout.applyValues(
                        new MemorySize(sdUsedBytes),
                        new MemorySize(sdFree),
                        new MemorySize(sdTotal));
        }
    }
}
