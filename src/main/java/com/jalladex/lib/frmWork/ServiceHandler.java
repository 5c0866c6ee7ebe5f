/*
 * Android Handler that a HandleService creates, with itself as the service.
 */
package com.jalladex.lib.frmWork;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
    final HandleService service;

    ServiceHandler(HandleService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive before any HandleService exists are ignored.
        if (HandleService.instance != null) {
            HandleService current = HandleService.instance;
            int what = msg.what;
            int arg0 = msg.arg1;
            int arg1 = msg.arg2;
            Object arg2 = msg.obj;
        }
    }
}
