// Stand-in for the community SDK, which no registry serves: the callbacks it answers through.
package com.umeng.comm.core.listeners;

public class Listeners {

    public interface SimpleFetchListener<T> {
        void onComplete(T response);
    }
}
