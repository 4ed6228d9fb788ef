/*
 * Hooks a QuoteProvider into activity lifecycle events on the Application, on API 14 and above:
 * resumed calls resume, stopped calls pause and destroyed calls destroy, each passing the activity
 * through. One callback instance is kept in a static field and shared across bind calls, and each
 * call points it at the latest provider.
 */
package com.dx168.quote.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

class QuoteLifecycleBinder {

    /**
     * Holds the single callback; it is only ever assigned a QuoteActivityLifecycleCallbacks, which
     * the cast on rebind relies on.
     */
    private static Object activityLifecycleCallback;

    public static void bind(Context context, final QuoteProvider provider){
        // Non-Application contexts, including null, are logged and ignored, since the callbacks
        // can be registered only on an Application.
        if(context == null || !(context instanceof Application)){
            Logger.e(QuoteLifecycleBinder.class.getSimpleName(), "Context is not application !");
            return;
        }

        // Below API 14, bind does nothing.
        if(android.os.Build.VERSION.SDK_INT >= 14){


            class QuoteActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks{

                private QuoteProvider provider;

                public QuoteActivityLifecycleCallbacks(QuoteProvider provider) {
                    this.provider = provider;
                }

                public QuoteProvider getProvider() {
                    return provider;
                }

                public void setProvider(QuoteProvider provider) {
                    this.provider = provider;
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if(this.provider != null){
                        provider.resume(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                /**
                 * Pause is tied to onActivityStopped, not to onActivityPaused.
                 */
                @Override
                public void onActivityStopped(Activity activity) {
                    if(this.provider != null){
                        provider.pause(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if(this.provider != null){
                        provider.destroy(activity);
                    }
                }
            }


            // A repeat bind reuses the instance and swaps its provider, so events go only to the
            // newest provider; unregistering before registering keeps the callback from being
            // added twice to the same Application.
            if(activityLifecycleCallback == null){
                activityLifecycleCallback = new QuoteActivityLifecycleCallbacks(provider);
            }else{
                ((QuoteActivityLifecycleCallbacks)activityLifecycleCallback).setProvider(provider);
            }

            ((Application)context).unregisterActivityLifecycleCallbacks(
                    (Application.ActivityLifecycleCallbacks) activityLifecycleCallback);
            ((Application)context).registerActivityLifecycleCallbacks(
                    (Application.ActivityLifecycleCallbacks) activityLifecycleCallback);
        }
    }
}
