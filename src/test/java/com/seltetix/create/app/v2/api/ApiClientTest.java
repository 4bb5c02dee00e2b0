package com.seltetix.create.app.v2.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

public class ApiClientTest extends AppTestCase {

    private final List<Object> answers = new ArrayList<>();

    private final ApiInterface.OnComplete listener = new ApiInterface.OnComplete() {
        @Override
        public void onSuccess(Object response) {
            answers.add(response);
        }

        @Override
        public void onError(RestError error) {
            answers.add(error);
        }
    };

    private Object request() {
        Context context = RuntimeEnvironment.getApplication();
        ApiClient.ModuleManagement.getChildViewMap(context, null, ApiParameters.getChildViewMap(context, "7"), listener);
        waitFor(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void answerIsParsedIntoTheCallersModel() {
        GlobalSingleton.currentlyRelationId = "15";
        server.on("getChildViewMap", req -> Store.ok(Store.map("id", req.s("child_view_id"), "relation", req.s("relation_id"))));
        Object answer = request();
        assertTrue(answer instanceof ModuleViewModel);
        LinkedTreeMap<?, ?> info = (LinkedTreeMap<?, ?>) ((ModuleViewModel) answer).getInfo();
        assertEquals("7", info.get("id"));
        assertEquals("15", info.get("relation"));
    }

    @Test
    public void errorAnswerAndStoppedServerGiveOnError() throws Exception {
        server.on("getChildViewMap", req -> {
            throw new BackendServer.Fail(404, "no such item");
        });
        assertEquals(404, ((RestError) request()).status);
        server.stop();
        assertEquals(0, ((RestError) request()).status);
        server = BackendServer.start(serverPort());
    }

    @Test
    public void errorDialogsCloseTheScreenOnlyWhenAsked() {
        Activity kept = Robolectric.buildActivity(Activity.class).setup().get();
        ApiClient.showErrorDialogWithoutFinish(kept);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(kept.isFinishing());

        Activity closed = Robolectric.buildActivity(Activity.class).setup().get();
        ApiClient.showErrorDialog(closed);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(closed::isFinishing);
    }

    @Test
    public void offlineFormIsNotSentAndSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ApiClient.checkInternetConnection(activity, null, false));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ApiClient.checkInternetConnection(activity, null, false));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
        assertEquals(activity.getString(R.string.check_internet), text.getText().toString());
    }
}
