/*
 * Full-screen dialog fragment that shows one image chosen from its arguments. An existing local
 * file named by "uri" is taken from the shared image cache or loaded in the background; otherwise
 * a "remotepath" is downloaded through the chat SDK into a temp file and renamed to "localUrl";
 * otherwise a default drawable is shown. Download callbacks post their view changes to the UI
 * thread through the host activity. A successful, decodable download sets a flag that onDismiss
 * turns into RESULT_OK on the activity, and tapping the image closes the dialog.
 */
package com.dx168.chat2.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dx168.chat2.R;
import com.dx168.chat2.ui.photoview.EasePhotoView;
import com.dx168.chat2.utils.EaseImageCache;
import com.dx168.chat2.utils.EaseLoadLocalBigImgTask;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

@NBSInstrumented
public class EaseShowBigImageDialog extends DialogFragment {
  /**
   * Overwritten in onCreateView from the "default_image" argument, falling back to the default
   * avatar rather than this initial value.
   */
  private int default_res = R.drawable.ease_default_image;
  private EasePhotoView image;
  private String localFilePath;
  private Bitmap bitmap;
  private ProgressBar pb;
  private TextView tv;
  /**
   * Set only on the UI thread once a downloaded file has decoded; read in onDismiss.
   */
  private boolean isDownloaded;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View rootView = inflater.inflate(R.layout.ease_dialog_show_big_image, container);
    Bundle bundle = getArguments();
    image = (EasePhotoView) rootView.findViewById(R.id.image);
    pb = (ProgressBar) rootView.findViewById(R.id.pb);
    tv = (TextView) rootView.findViewById(R.id.tv);
    // Arguments must be set before the dialog is shown; keys read are default_image, uri,
    // remotepath, localUrl and secret.
    default_res = bundle.getInt("default_image", R.drawable.ease_default_avatar);
    Uri uri = bundle.getParcelable("uri");
    String remotepath = bundle.getString("remotepath");
    localFilePath = bundle.getString("localUrl");
    String secret = bundle.getString("secret");

    // A local file takes priority over the remote path, but only if the file really exists at the
    // uri's path.
    if (uri != null && new File(uri.getPath()).exists()) {
      DisplayMetrics metrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

      // The cache is keyed by file path, the same kind of key the download branch stores under.
      bitmap = EaseImageCache.getInstance().get(uri.getPath());
      if (bitmap == null) {
        // The task is given the view and progress bar along with 640 by 960 size bounds.
        EaseLoadLocalBigImgTask task =
            new EaseLoadLocalBigImgTask(getActivity(), uri.getPath(), image, pb, 640, 960);
        // AsyncTasks are started through the APM agent so they get traced
        if (Build.VERSION.SDK_INT > 10) {
          // executeOnExecutor exists from API 11, so newer releases run on the shared thread pool
          // while older ones fall back to execute().
          Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
          Void[] params = new Void[0];
          if (!(task instanceof AsyncTask)) {
            task.executeOnExecutor(executor, params);
          } else {
            NBSAsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, executor, params);
          }
        } else {
          Void[] params = new Void[0];
          if (!(task instanceof AsyncTask)) {
            task.execute(params);
          } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
          }
        }
      } else {

        image.setImageBitmap(bitmap);
      }
    } else if (remotepath != null) {
      Map<String, String> maps = new HashMap<String, String>();
      // The share-secret header is added only for a non-empty secret; otherwise the download is
      // sent with no extra headers.
      if (!TextUtils.isEmpty(secret)) {
        maps.put("share-secret", secret);
      }

      downloadImage(remotepath, maps);
    } else {
      // Neither an existing local file nor a remote path was given.
      image.setImageResource(default_res);
    }

    image.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EaseShowBigImageDialog.this.dismiss();
        NBSEventTraceEngine.onClickEventExit();
      }
    });

    return rootView;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // The host activity only gets RESULT_OK when this dialog completed a download.
    if (isDownloaded) {
      getActivity().setResult(Activity.RESULT_OK);
    }
    super.onDismiss(dialog);
  }

  @SuppressLint("NewApi")
  private void downloadImage(final String remoteFilePath, Map<String, String> headers) {
    // localFilePath must be set for a download. The temp file sits beside it, for example
    // /sdcard/img/a.jpg downloads to /sdcard/img/temp_a.jpg, so the final path only ever receives
    // a finished file.
    final File temp = new File(localFilePath);
    final String tempPath = temp.getParent() + "/temp_" + temp.getName();
    pb.setVisibility(View.VISIBLE);
    tv.setVisibility(View.VISIBLE);
    EMCallBack callback = new EMCallBack() {

      @Override
      public void onSuccess() {
        // The fragment may be detached by the time the SDK calls back; then nothing is updated.
        final Activity activity = getActivity();
        if (activity == null) {
          return;
        }
        activity.runOnUiThread(new Runnable() {
          public void run() {
            pb.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            File file = new File(tempPath);
            // Moves the finished download to its final path before decoding it from there.
            file.renameTo(new File(localFilePath));
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // Decodes scaled to the screen size; a null result shows the default image and leaves
            // isDownloaded false, so no RESULT_OK is sent.
            bitmap = ImageUtils.decodeScaleImage(localFilePath, screenWidth, screenHeight);
            if (bitmap == null) {
              image.setImageResource(default_res);
            } else {
              image.setImageBitmap(bitmap);
              EaseImageCache.getInstance().put(localFilePath, bitmap);
              isDownloaded = true;
            }
            if (!activity.isFinishing()
                    && activity.isDestroyed()) {
            }
          }
        });

      }

      @Override
      public void onError(int error, String msg) {
        // The partial temp file is removed before the activity check, so cleanup happens even when
        // the fragment is detached.
        File file = new File(tempPath);
        if (file.exists() && file.isFile()) {
          file.delete();
        }
        final Activity activity = getActivity();
        if (activity == null) {
          return;
        }
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            pb.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            // The default image is only set while the activity is neither finishing nor destroyed.
            if(!activity.isFinishing()
                    && activity.isDestroyed() == false){
              image.setImageResource(default_res);
            }

          }
        });
      }

      @Override
      public void onProgress(final int progress, String status) {

        final Activity activity = getActivity();
        if (activity == null) {
          return;
        }
        // Text shown is this string followed by the percent, so progress 42 shows the string then
        // "42%".
        final String downloadingText = activity.getResources().getString(R.string.Download_the_pictures_new);
        
        activity.runOnUiThread(new Runnable() {
          public void run() {
            if(!activity.isFinishing()
                    && activity.isDestroyed() == false){
              tv.setText(downloadingText + progress + "%");
            }

          }
        });
      }

    };

    // The SDK writes to the temp path and reports through the callback above, off the UI thread.
    EMClient.getInstance().chatManager().downloadFile(remoteFilePath, tempPath, headers, callback);
  }
}
