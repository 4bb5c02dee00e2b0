package com.seltetix.create.app.v2.dpex.dpexutils;

import android.content.Context;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.dpex.model.DpexStatusModel;

import java.util.ArrayList;

/**
 * Class for creating the status mapping
 *
 */
public class StatusGenerator {
    // Id of status constants
    public static final String DELIVERED="1";

    /**
     * Function for generating status strings
     * @param context   Context of the activity
     * @return  List of status titles
     */
    public static ArrayList<DpexStatusModel> getDpexStatusMap(Context context) {
        // The list order is the display order of the stages, from document prepared to delivered;
        // ids are not sequential, as 90 and 91 come before 2.
        ArrayList<DpexStatusModel> statusList = new ArrayList<>();
        // Create list of status string with their id
        statusList.add(new DpexStatusModel("90", context.getResources().getString(R.string.dpex_document_prepared)));
        statusList.add(new DpexStatusModel("91", context.getResources().getString(R.string.dpex_booking_arranged)));
        statusList.add(new DpexStatusModel("2", context.getResources().getString(R.string.dpex_collected)));
        statusList.add(new DpexStatusModel("3", context.getResources().getString(R.string.dpex_in_transit)));
        statusList.add(new DpexStatusModel("4", context.getResources().getString(R.string.dpex_arrived_at_destination)));
        statusList.add(new DpexStatusModel("15", context.getResources().getString(R.string.dpex_out_for_delivery)));
        statusList.add(new DpexStatusModel(DELIVERED, context.getResources().getString(R.string.dpex_delivered)));
        return statusList;
    }
}
