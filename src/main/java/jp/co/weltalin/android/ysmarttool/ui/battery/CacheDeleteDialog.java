/*
 * Shows a full-screen dialog that lists cache targets, lets the user check them, shows the checked
 * total and deletes the checked ones. onCreateDialog builds the window and views and starts a
 * CacheDeleteTask. onStart then calls startLoading, so it relies on those views already existing.
 * startLoading runs CacheHelper.startCheck with a CacheLoadCallback, which stores the summary in
 * cacheInfo and rebuilds the list through updateTargets. The Delete button reaches deleteSelected,
 * which starts one of three CacheHelper routines reporting to the shared DeleteProgressCallback.
 * That callback reloads the list and asks the storage meter to refresh.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.cache.CacheHelper;
import jp.co.weltalin.android.ysmarttool.cache.model.CacheEntry;
import jp.co.weltalin.android.ysmarttool.cache.model.CacheLocation;
import jp.co.weltalin.android.ysmarttool.cache.model.CacheSummary;
import jp.co.weltalin.android.ysmarttool.cache.listener.CacheCallback;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.tracking.CacheDeleteTask;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.ui.adapter.CacheListAdapter;
import jp.co.weltalin.android.ysmarttool.ui.adapter.CacheListItem;
import jp.co.weltalin.android.ysmarttool.ui.datasize.DataSize;
import jp.co.weltalin.android.ysmarttool.ui.datasize.DataSizeFormatter;

public class CacheDeleteDialog extends DialogFragment implements OnItemClickListener {

	Dialog dialog;
	ListView deleteTargetList;
	CacheListAdapter targetAdapter;
	/**
	 * Backing list that targetAdapter is built over in onCreateDialog. updateTargets adds rows to
	 * it directly after clearing the adapter.
	 */
	private List targets;

    private TextView deleteSizeText;
    private TextView deleteSizeUnitText;
    private LinearLayout loadingLayout;
    private LinearLayout noDataLayout;
    TextView internalLoadingText;
    TextView externalLoadingText;
    /**
     * Latest summary handed over by CacheLoadCallback.onSummaryUpdate. deleteSelected does nothing
     * while it is still null.
     */
    CacheSummary cacheInfo;
    /**
     * Reset to false by each startLoading and set to true by CacheLoadCallback.onProgress. While
     * it is false, updateTargets gives the internal row a size of -1.
     */
    boolean externalLoaded;

	/**
	 * Read from the "finish_with_activity" argument. When true, dismissing the dialog also
	 * finishes the host activity.
	 */
	private boolean finishWithActivity;
    /**
     * Captured in onAttach. It is the context for the spinner, for the toasts and for the
     * CacheHelper delete calls.
     */
    Activity activity;
    /**
     * A new spinner is created for every delete in showProgressDialog. It is closed only through
     * dismissProgressDialog or the error path in DeleteProgressCallback.
     */
    ProgressDialog progressDialog;

    /**
     * A single instance serves whichever of the three delete routines deleteSelected starts.
     */
    CacheCallback deleteListener = new DeleteProgressCallback(this);

    public CacheDeleteDialog() {
        super();
    }

    /**
     * This fragment will shows a cache delete dialog.
     */
    @Override
    public void onAttach(Activity activity) {
    	this.activity = activity;
    	super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
        
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

    	// パラメータの解析
    	Bundle params = getArguments();
    	// Reset on every activity creation, so missing arguments or a missing key both mean "do
    	// not finish".
    	finishWithActivity = false;
    	if(params != null) {
        	finishWithActivity = params.getBoolean("finish_with_activity", false);
    	}

    	// Runs a check that reports to no callback, started on a separate thread so it does not
    	// run on the main thread; the listed data comes from startLoading instead.
    	new Thread(() -> prepareCache()).start();
    }

    final void prepareCache() {
        CacheHelper.startCheckWithoutCallback(getContext());
    }


    @Override
    public void onPause() {
    	// A delete spinner that is still up is closed whenever the fragment pauses.
    	dismissProgressDialog();
    	super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    	// The spinner is closed first, then the host activity is finished if asked, then the base
    	// dismissal runs.
    	dismissProgressDialog();

        if(finishWithActivity && getActivity() != null) {
        	getActivity().finish();
        }
        super.onDismiss(dialog);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// A fresh task is created on each dialog creation, started with the application context
    	// and handed to both button handlers so they can report which button was pressed.
    	final Context appContext = getContext().getApplicationContext();
        final CacheDeleteTask mCDTask = new CacheDeleteTask(appContext);
        mCDTask.start(appContext);

        // create dialog & set style
        dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.fragment_storage_cache_delete);

        // List に adapter 設定
        deleteTargetList = (ListView)dialog.findViewById(R.id.DeleteTargetList);
        targets = new ArrayList<>();
        // When the fragment is not attached, targetAdapter stays null and the list gets no
        // adapter; onItemClick and updateTargets both check for that.
        if(isAdded()) {
        	targetAdapter = new CacheListAdapter(getActivity().getApplicationContext(), 0, targets);
        }
        deleteTargetList.setAdapter(targetAdapter);
        deleteTargetList.setOnItemClickListener(this);

        loadingLayout = (LinearLayout)dialog.findViewById(R.id.LoadingLayout);
        internalLoadingText = (TextView)dialog.findViewById(R.id.TextLoadingInternal);
        externalLoadingText = (TextView)dialog.findViewById(R.id.TextLoadingExternal);
        noDataLayout = (LinearLayout)dialog.findViewById(R.id.NoDataLayout);

        deleteSizeText = (TextView)dialog.findViewById(R.id.DeleteSize);
        deleteSizeUnitText = (TextView)dialog.findViewById(R.id.DeleteSizeUnit);

        // Shows a zero total until the first summary arrives.
        showSize(0);

        // button listener
        dialog.findViewById(R.id.DeleteButton).setOnClickListener(view -> onDeleteClick(mCDTask, view));
        dialog.findViewById(R.id.CancelButton).setOnClickListener(view -> onCancelClick(mCDTask, view));

        return dialog;
    }

    final void onDeleteClick(CacheDeleteTask mCDTask, View v) {
		new TouchSender(activity).touch("cache_delete/click/delete_button");
    	mCDTask.onDeleteClicked();
    	deleteSelected();
    }

    private void onCancelClick(CacheDeleteTask mCDTask, View v) {
    	// Dismissal runs onDismiss, which may finish the host activity, before the task hears
    	// about the cancel.
    	dialog.dismiss();
    	mCDTask.onCancelClicked();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


	@Override
	public void onStart() {
    	super.onStart();

        if(isAdded()) {
            YStApplication.trackPageView(getActivity(), "YOUR_SPACE_ID");
        }
        // Loading Start
    	startLoading(true);
	}

	/**
	 * Resets the loading labels and switches the view to the loading layout. It then starts a new
	 * check whose CacheLoadCallback carries updateOnLoad. Below API level M the internal label
	 * starts at 0. From M onward it is hidden, since updateTargets adds no internal row there.
	 */
	final void startLoading(boolean updateOnLoad) {
        // TextLoadingInternal:
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            internalLoadingText.setText(dialog.getContext().getString(R.string.storage_cache_delete_label_internal_loading, 0));
        } else {
            internalLoadingText.setVisibility(View.GONE);
        }

        // TextLoadingExternal:
        externalLoadingText.setText(dialog.getContext().getString(R.string.storage_cache_delete_label_external_loading, 0));

        loadingLayout.setVisibility(View.VISIBLE);
        deleteTargetList.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        externalLoaded = false;
    	CacheHelper.startCheck(dialog.getContext(), new CacheLoadCallback(this, updateOnLoad));
	}


	// targetList で選択されているものを削除!
	public void deleteSelected() {
		// Nothing happens before a summary has loaded or when no row is checked.
		if(cacheInfo == null) return;
		if(targetAdapter.getCheckedItems().size() == 0) return;

		boolean cleanInternal = false;
		// An internal row, when present, is always the first row because updateTargets adds it
		// before the external entries. For example, with the internal row and two external rows
		// checked, cleanInternal is true and externals has 2 items, so the first branch runs.
		CacheListItem firstItem = (CacheListItem) targetAdapter.getItem(0);
		if(CacheLocation.INTERNAL.equals(firstItem.getLocation()) && firstItem.isSelected()) {
			cleanInternal = true;
		}
		List externals = getExternalTargets();
		boolean cleanExternals = (externals.size() > 0);

		// Both selected uses startCleanCache with the externals, internal only uses
		// startFreeStorage, and externals only uses startDeleteFiles. Every branch shows the
		// spinner before starting.
		if(cleanInternal && cleanExternals) {
			showProgressDialog();
			CacheHelper.startCleanCache(activity, externals, deleteListener);
		} else if(cleanInternal) {
            showProgressDialog();
			CacheHelper.startFreeStorage(activity, deleteListener);
		} else if(cleanExternals) {
            showProgressDialog();
			CacheHelper.startDeleteFiles(activity, externals, deleteListener);
		}
	}

    /**
     * The spinner cannot be cancelled by the user. It stays up until a callback or the fragment
     * lifecycle closes it.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(activity.getString(R.string.storage_cache_delete_progress_message_delete_cache));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

	final void dismissProgressDialog() {
		// IllegalArgumentException from dismiss is swallowed so that closing a spinner whose
		// window is already detached does not crash onPause, onDismiss or the callbacks.
		if(progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch(IllegalArgumentException e) {
				// ignored.
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id){
		if(targetAdapter != null){
			// Toggles the clicked row, then recomputes the displayed total from all checked rows.
			targetAdapter.toggleChecked(position);
			updateSizeText();
		}
	}

	final void updateSizeText() {
		DataSize size = DataSizeFormatter.format(getSelectedSize());
		deleteSizeText.setText(size.formatValue());
		deleteSizeUnitText.setText(size.getUnit());
	}

	/**
	 * Sums the sizes of the checked rows, treating negative sizes as 0. For example, an internal
	 * row still at -1 plus an external row of 2048 gives 2048.
	 */
	final long getSelectedSize() {
		long ret = 0;
		for(Object o : targetAdapter.getCheckedItems()) {
			CacheListItem item = (CacheListItem)o;
			long itemSize = item.getSize();
			if(itemSize <= 0) itemSize = 0;
			ret += itemSize;
		}
		return ret;
	}

	/**
	 * Rebuilds the rows from a summary and does nothing when detached or without an adapter. Below
	 * API level M it first adds an internal row. That row is added only when
	 * CacheHelper.isOlderThan reports the stored internal-delete time older than 600000 ms
	 * (10*60*1000). Its size is getUsedCount once externalLoaded is true and -1 before that. Every
	 * external entry of the summary follows.
	 */
	void updateTargets(CacheSummary info, boolean shouldAllCheck) {
		if(isAdded() == false || targetAdapter == null) return;

		targetAdapter.clear();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            long internalTotal = -1;
            if (externalLoaded) {
                internalTotal = info.getUsedCount();
            }
            // 内部 cache 削除終了より、10分以上経っているようなら、出力する.
            // 10分未満の場合は終了後のリスト表示も考慮してクリーンの結果が反映されるのを待つ.
            long changedTime = AppPreferences.getInstance().getLong(activity, "date_delete_internal_cache");
            if (CacheHelper.isOlderThan(changedTime, 10*60*1000)) {
                targets.add(new CacheListItem(CacheLocation.INTERNAL, null, null, internalTotal, null));
            }
        }

		for(CacheEntry e : (List<CacheEntry>) info.getExternalFiles()) {
			targets.add(new CacheListItem(e));
		}

		// With rows present, the list is shown and every row is set to shouldAllCheck; otherwise
		// the no-data layout replaces both the list and the loading layout.
		if(targets != null && targets.size() != 0) {
			deleteTargetList.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            targetAdapter.setAllChecked(shouldAllCheck);
			targetAdapter.notifyDataSetChanged();
		} else {
			deleteTargetList.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Splits a size into a formatted value and a unit through DataSizeFormatter; updateSizeText
	 * does the same for the current selection.
	 */
	void showSize(long size) {
		DataSize sizeUnit = DataSizeFormatter.format(size);
		deleteSizeText.setText(sizeUnit.formatValue());
		deleteSizeUnitText.setText(sizeUnit.getUnit());
	}

	/**
	 * 選択されたものから外部ストレージのものだけを抜き出す
	 * @return 選択された外部ストレージの対象
	 */
	private List getExternalTargets() {
		if(targetAdapter == null) return null;
		List ret = new ArrayList();
		// Checked rows are kept in adapter order when their location is EXTERNAL.
		for(Object o : targetAdapter.getCheckedItems()) {
			CacheListItem item = (CacheListItem)o;
			if(CacheLocation.EXTERNAL == item.getLocation()) {
				ret.add(o);
			}
		}
		return ret;
	}


	/**
	 * The action string matches the receiver StorageMeterFragment registers between onStart and
	 * onStop. The broadcast is sent only while this fragment is attached.
	 */
	final void sendReloadBroadcast() {
    	Intent intent = new Intent("event_key_reload_storage_meter");
        if(isAdded()) {
        	LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
	}
}
