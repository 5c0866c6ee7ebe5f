/*
 * Base service that records the first instance created as the process-wide one returned by
 * getInstance, and builds a ServiceHandler bound to itself.
 */
package com.jalladex.lib.frmWork;

import android.os.Handler;

import com.jalladex.lib.graphics.DCService;

public abstract class HandleService extends DCService {
    static HandleService instance = null;

    private Handler handler = null;

    int engineCount;

    public HandleService() {
        if (instance == null) {
            instance = this;
        }

        engineCount = 0;
        handler = new ServiceHandler(this);
    }

    public static HandleService getInstance() {
        return instance;
    }
}
