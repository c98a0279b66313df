/*
 * Turns a push message's data into a list of integer codes and hands them to
 * FieldForceSession.requestSyncWithCodes. onMessageReceived reads the comma-separated "url" entry
 * of the data payload and parses it only when present. parseApiToCode maps each recognised name to
 * a fixed code from 1 to 16 and skips names it does not recognise.
 */
package com.dorsatro.fieldforce.Firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;

import unnamed.FieldForceSession;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only the data payload is read, so a message without a "url" key triggers no parsing and
        // no sync request.
        String api = remoteMessage.getData().get("url");
        if(api != null) {
            parseApiToCode(api);
        }
    }

    public void parseApiToCode(String apis){
        ArrayList<Integer> apiCodeList=new ArrayList();
        apiCodeList.clear();

        // The split does no trimming, so "attendance, save_location" yields " save_location",
        // which matches no case and is dropped.
        String apiArray[]=apis.split(",");

                for(int i=0;i<apiArray.length;i++){
            String api=apiArray[i];

                    // Each piece must match a case exactly; repeated names add the same code
                    // again. For example, "attendance,save_location,attendance" gives [1, 14, 1].
                    switch (api){
                        case "attendance":
                            apiCodeList.add(1);
                            break;
                        case "add_new_comment":
                            apiCodeList.add(2);
                            break;
                        case "save_complaint":
                            apiCodeList.add(3);
                            break;
                        case "sync_complaint_comment":
                            apiCodeList.add(4);
                            break;
                        case "apply_leave":
                            apiCodeList.add(5);
                            break;
                        case "upload_medical":
                            apiCodeList.add(6);
                            break;
                        case "update_task_detail":
                            apiCodeList.add(7);
                            break;
                        case "get_new_comment":
                            apiCodeList.add(8);
                            break;
                        case "update_profile":
                            apiCodeList.add(9);
                            break;
                        case "save_asset_route_status":
                            apiCodeList.add(10);
                            break;
                        case "complaint_history/2":
                            apiCodeList.add(11);
                            break;
                        case "get_leave_bucket/2":
                            apiCodeList.add(12);
                            break;
                        case "get_leave_history/2":
                            apiCodeList.add(13);
                            break;
                        case "save_location":
                            apiCodeList.add(14);
                            break;
                        case "get_assigned_task/2":
                            apiCodeList.add(15);
                            break;
                        case "get_month_attendance":
                            apiCodeList.add(16);
                            break;
                    }
                }

        // The list is passed even when it is empty, for instance when no piece matched a case.
        FieldForceSession.getInstance(MyFirebaseMessagingService.this).requestSyncWithCodes(apiCodeList);
    }


}
