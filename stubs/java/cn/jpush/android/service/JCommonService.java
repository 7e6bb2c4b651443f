/*
 * Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService, the service the app
 * subclasses (NHQueueService) so the push SDK can keep running in the app's process. The stand-in
 * push (JPushInterface) works without a service, so this one only starts and stops; it offers no
 * binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
