/*
 * Lists the stored beacon history once location permission (request code 105) is available. If the
 * app configuration has beacon devices, it first merges each one into the static
 * BackgroundScanService.deviceStatusList. A device keeps its previous status or starts as "lost".
 * It then sets the service's UUIDKey from the first device and starts the service. Tapping a row
 * opens BeaconDetailActivity for that device. If the permission is refused, the screen closes, and
 * it may first offer to open the app's settings.
 */
package com.seltetix.create.app.v2.kontakt;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.kontakt.adapter.BeaconHistoryAdapter;
import com.seltetix.create.app.v2.kontakt.database.BeaconTable;
import com.seltetix.create.app.v2.kontakt.service.BackgroundScanService;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.BeaconDeviceModel;

import java.util.ArrayList;

public class BeaconHistoryListActivity extends ModuleBaseActivity {

    private ArrayList<BeaconDeviceModel> beaconHistoryList;
    private ListView messagelistview;
    private BeaconHistoryAdapter adapter;
    private TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_contact_us_subcategory, "");

        // When this returns false, the service start and the list setup run only later, from the
        // grant case in onRequestPermissionsResult.
        if (Utility.checkPermissionsInActivity(105, this)) {
            startServiceAndStartMonitoring();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void startServiceAndStartMonitoring() {
        // With no configured devices the service is not started, but the history list is still
        // shown.
        if (globalSingleton.getBeaconDetail().getDevices().size() > 0) {
            Utility.changeBluetoothState();

            for (BeaconDeviceModel beaconDeviceModel : globalSingleton.getBeaconDetail().getDevices()) {
                // The map entry is replaced with the new model and keeps the old status. For
                // example, a known device marked "near" stays "near", while a device not seen
                // before is added as "lost".
                if (BackgroundScanService.deviceStatusList.containsKey(beaconDeviceModel.getDeviceId())) {
                    String oldDeviceStatus = BackgroundScanService.deviceStatusList.get(beaconDeviceModel.getDeviceId()).getStatus();
                    beaconDeviceModel.setStatus(oldDeviceStatus);
                    BackgroundScanService.deviceStatusList.put(beaconDeviceModel.getDeviceId(), beaconDeviceModel);
                } else {
                    beaconDeviceModel.setStatus("lost");
                    BackgroundScanService.deviceStatusList.put(beaconDeviceModel.getDeviceId(), beaconDeviceModel);
                }
            }

            // Only the first device's API key is used, and it is assigned before the service is
            // started.
            BackgroundScanService.UUIDKey = globalSingleton.getBeaconDetail().getDevices().get(0).getApiKey();
            startService(new Intent(this, BackgroundScanService.class));
        }
        doBeaconHistoryShownFunctioning();
    }

    private void doBeaconHistoryShownFunctioning() {
        messagelistview = (ListView) findViewById(R.id.contact_sub_category_list);
        // The color strings from the configuration are trimmed, because Color.parseColor throws on
        // a string it cannot parse.
        messagelistview.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        messagelistview.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
        emptyTextView = (TextView) findViewById(R.id.empty_text_view);

        messagelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Handle item click
                BeaconDeviceModel beaconDeviceModel = (BeaconDeviceModel) adapter.getItem(position);
                // The position indexes the same list the adapter shows, so the extra carries the
                // id of the tapped device.
                Intent intent = new Intent(BeaconHistoryListActivity.this, BeaconDetailActivity.class);
                intent.putExtra(BeaconDetailActivity.BEACON_ID_KEY, beaconDeviceModel.getDeviceId());
                // If a BeaconDetailActivity is already in the task, the activities above it are
                // cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        BeaconTable beaconTable = new BeaconTable();
        // When the result is null or empty, no adapter is set, so the list has no rows to click
        // and the empty-state text is shown.
        beaconHistoryList = beaconTable.getBeaconHistory();

        if (beaconHistoryList != null && beaconHistoryList.size() > 0) {
            adapter = new BeaconHistoryAdapter(this, beaconHistoryList);
            messagelistview.setAdapter(adapter);
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single denied permission makes the whole request count as denied.
        boolean permissionsGranted = true;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                permissionsGranted = false;
                break;
            }
        }

        switch (requestCode) {
            case 105:
                if (permissionsGranted) {
                    startServiceAndStartMonitoring();
                } else {
                    // False after a denial usually means the user chose not to be asked again, so
                    // the only way left is the app settings screen.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // Now prompt to open settings
                        DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(BeaconHistoryListActivity.this, getString(R.string.location_permission_required), new DialogUtils.SuccessAndCancelCallBack() {
                            @Override
                            public void onClickOk() {
                                // Open the app's settings screen
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // Builds a package: URI for this app so the settings screen opens
                                // on its details page.
                                Uri uri = Uri.fromParts("package", BeaconHistoryListActivity.this.getPackageName(), null);
                                intent.setData(uri);
                                BeaconHistoryListActivity.this.startActivity(intent);
                                // The screen closes whether the user confirms or cancels.
                                finish();
                            }

                            @Override
                            public void onClickCancel() {
                                // Close this screen
                                finish();
                            }
                        });
                    } else {
                        // Denied, but the system would still allow asking again, so the screen
                        // just closes.
                        finish();
                    }
                }
                break;
        }
    }

}
