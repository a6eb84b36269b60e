/*
 * Registers every fragment subclass with the app-wide event bus in onCreate, and in onDestroy
 * unregisters it and hands it to the LormevioFund leak watcher.
 */
package com.lormevio.funds;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LormevioFund.getEventBus().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LormevioFund.getEventBus().unregister(this);
        LormevioFund.getRefWatcher(getActivity()).watch(this);
    }
}
