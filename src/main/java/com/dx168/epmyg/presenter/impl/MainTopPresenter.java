/*
 * Drives the top area of a main screen in two parts: a banner loaded over HTTP and a live-room
 * list loaded through LiveService. Each banner entry's jumpType sets where a tap on the banner
 * leads. The live-room response either plays a single stream inline, opens the live room screen,
 * or shows a preview list. bannerInit registers for login and logout events, and each event
 * reloads the banner so it matches the current token and user type. All screen updates and
 * navigation go through the view and its base activity.
 */
package com.dx168.epmyg.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.activity.ShareWebViewActivity;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.VideoConfigInfo;
import com.dx168.epmyg.presenter.contract.IMainTopContract;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.service.LiveService;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.SPUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;

public class MainTopPresenter extends BasePresenter implements IMainTopContract.IMainTopPresenter,Constants,EventEmitter.OnEventListener{
	private final IMainTopContract.IMainTopView mainTopView;
	/**
	 * Holds the banner request in flight, so a new load can cancel the old one before starting.
	 */
	private Subscription loadBannerInfoScp;

	public MainTopPresenter(IMainTopContract.IMainTopView mainTopView)  {
		super(mainTopView);
		this.mainTopView=mainTopView;
	}

	@Override
	public void bannerInit() {
		// Login and logout both trigger a new banner load because the request is built from the
		// user's token and user type.
		EventEmitter.getDefault().register(this, YGEvent.LOGIN, this);
		EventEmitter.getDefault().register(this, YGEvent.LOGOUT, this);

		loadBannerInfo();
	}

	/**
	 * Rebuilt on every getLivingRoomList call, so getSubscriber returns the latest one, or null
	 * before the first call.
	 */
	private DXSubscriber<VideoConfigInfo> livingRoomSubscriber;
	/**
	 * The entry playing inline. It is set here only when the list has exactly one live entry with
	 * a playable path, and callers can also replace it through setEtxLiving.
	 */
	private VideoConfigInfo.ExtEntity etxLiving;

	@Override
	public void getLivingRoomList() {

		 livingRoomSubscriber=new DXSubscriber<VideoConfigInfo>() {
			@Override
			public void onSuccess(Response<VideoConfigInfo> response) {
				mainTopView.previewShowLoading(false);
				List<VideoConfigInfo.ExtEntity> extlist = response.getData().getData();
				// With exactly one room, it plays inline when liveStatus is 1 and a path exists;
				// otherwise LiveActivity opens with its id, its name and isLiveList false. Zero or
				// several rooms go to the preview list.
				if(extlist.size()==1){
					if(extlist.get(0).getLiveStatus()==1&&!TextUtils.isEmpty(getVideoPath(extlist.get(0)))){
						mainTopView.hidePreviewImage();
						mainTopView.showGobacklistview(false);
						mainTopView.startVideo(getVideoPath(extlist.get(0)));
						mainTopView.setDiscussCount(extlist.get(0).getOnlineUserCount() + "位小伙伴正在观看直播");
						etxLiving=extlist.get(0);
					}else {
						mainTopView.hidePreviewImageToMain();
						Intent intent=new Intent(mainTopView.getBaseActivity(), LiveActivity.class);
						intent.putExtra("isLiveList",false);
						intent.putExtra("id",extlist.get(0).getId());
						intent.putExtra("name",extlist.get(0).getName());
						mainTopView.getBaseActivity().startActivity(intent);
					}

				}else {
					mainTopView.previewShowMesssage(true,extlist);
				}


			}

			@Override
			public void onFailure(Throwable throwable) {
				Toast.makeText(mainTopView.getBaseActivity(),"获取预览图失败",Toast.LENGTH_SHORT).show();
				mainTopView.previewShowLoading(false);
				mainTopView.previewShowError(true);
			}
		};
		// The flag is written before the request starts, so it is set whether or not the load
		// succeeds.
		SPUtils.put(mainTopView.getBaseActivity(), "isExtlistPaoPaoCheck", "true");
		LiveService.getDefault().loadData(livingRoomSubscriber);
	}

	@Override
	public String getVideoPath(VideoConfigInfo.ExtEntity ext) {
		// Live entries get a stream address built from the video id, and other entries use the
		// recorded Android phone video. An empty result fails the TextUtils check in onSuccess and
		// leads to LiveActivity instead.
		return  ext.isLiving()?"rtmp://live1.evideocloud.net/live/" + ext.getVideoId():ext.getRecordVideoAndroidPhone();
	}

	@Override
	public DXSubscriber<VideoConfigInfo> getSubscriber() {
		return livingRoomSubscriber;
	}

	@Override
	public VideoConfigInfo.ExtEntity getEtxLiving() {
		return etxLiving;
	}

	@Override
	public void setEtxLiving(VideoConfigInfo.ExtEntity etxLiving) {
		this.etxLiving = etxLiving;
	}

	private void loadBannerInfo() {

		mainTopView.onBannerLoading();

		// Cancelling the previous subscription stops an older response from filling the banner
		// after a newer login event or retry.
		if(loadBannerInfoScp!=null){
			loadBannerInfoScp.unsubscribe();
		}

		// The operator binds the request to the base activity. The response data is expected to
		// carry the banner entries in a "vos" array.
		loadBannerInfoScp = DX168API.get().getBannerOld(LoginUser.get().getToken(), LoginUser.get().getUserType()).lift(new BindActivityOperator<JSONObject>(mainTopView.getBaseActivity())).subscribe(new DXSubscriber<JSONObject>() {
				@Override
				public void onSuccess(Response<JSONObject> response) {
					mainTopView.onBannerFinish();
					if(response!=null){
						JSONArray dataArray = response.getData().optJSONArray("vos");
						displayBanner(dataArray);
					}
				}

				@Override
				public void onFailure(Throwable throwable) {
					mainTopView.onBannerFinish();

					mainTopView.onBannerLoadError();

					// A retry re-enters loadBannerInfo, which shows loading again and replaces the
					// subscription.
					mainTopView.setOnRetryClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadBannerInfo();
						}
					});
				}
			});
	}

	private void displayBanner(JSONArray dataArray) {
		if(dataArray!=null){
			// An empty array clears the image and the click handler. A null array leaves the
			// banner unchanged.
			if(dataArray.length()==0){
				mainTopView.setBannerInfo("");
				mainTopView.setBannerOnClick(null);
			}else{
				// Each usable entry overwrites both the image and the click listener, so with
				// several entries the last one is what stays shown.
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject obj = dataArray.optJSONObject(i);
					if(obj!=null){
						int jumpLocation = -1;
						try {
							// optInt returns 0 when jumpType is missing or not numeric, so such
							// entries still pass the -1 check and get a listener that ignores the
							// tap.
							jumpLocation = obj.optInt("jumpType");
						}catch (NullPointerException e){}
						if (jumpLocation != -1) {
							buildViewByJumpLocation(jumpLocation,obj);
							mainTopView.setBannerInfo(obj.optString("imageUrl"));
						}

					}
				}
			}
		}
	}

	private void buildViewByJumpLocation(final int jumpLocation, final JSONObject obj) {
		// jumpType 1 opens an activity page, 2 an article page and 3 a trade-plan web page. 4
		// starts chat, 5 emits a video event, 6 opens the live room, 7 opens account opening and 8
		// opens the account screen. Any other value ignores the tap.
		mainTopView.setBannerOnClick(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        //banner上的点击跳转
		        if (jumpLocation == 1) {
		            buildActivityView(obj);
		        } else if (jumpLocation == 2) {
		            buildArticleView(obj);
		        } else if (jumpLocation == 3) {
		           buildTradePlanView(obj);
		        } else if (jumpLocation == 4) {
					buildIMView();
		        } else if (jumpLocation == 5) {
		           buildVideoView(obj);
		        } else if (jumpLocation == 6) {
					buildLiveRoomView();
		        } else if (jumpLocation == 7) {
					buildOpenAccountView();
		        } else if(jumpLocation == 8){
					buildDepositActiveView();
		        }
		    }
		});
	}

	/**
	 * Activity and article pages both open ShareWebViewActivity with url, title and share text.
	 * They differ only in the title and in which JSON keys feed the share fields.
	 */
	private void buildActivityView(JSONObject obj) {
        String url = obj.optString("jumpUrl");
        Intent intent = new Intent(mainTopView.getBaseActivity(), ShareWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", obj.optString("title"));
        intent.putExtra("share_content", obj.optString("activityShare"));
        intent.putExtra("share_title", obj.optString("activityTitle"));
		mainTopView.getBaseActivity().startActivity(intent);
    }

	private void buildArticleView(JSONObject obj) {
        String url = obj.optString("jumpUrl");
        Intent intent = new Intent(mainTopView.getBaseActivity(), ShareWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "文章");
        intent.putExtra("share_content", obj.optString("articleShare"));
        intent.putExtra("share_title", obj.optString("articleTitle"));
		mainTopView.getBaseActivity().startActivity(intent);
    }

	private void buildTradePlanView(JSONObject obj) {
        String url = obj.optString("jumpUrl");
		BridgeWebViewActivity.start(mainTopView.getBaseActivity(), "交易计划", url);
    }

	private void buildIMView() {
		ChatService.getInstance().start(mainTopView.getBaseActivity());
    }

	private void buildVideoView(JSONObject obj) {
        //点击小视频
        String rtmpPath = obj.optString("rtmpPath");
        // Instead of starting a screen, this broadcasts rtmpPath as START_VIDEO so a registered
        // listener can play it.
        EventEmitter.getDefault().emit(YGEvent.START_VIDEO, rtmpPath);
    }

	private void buildLiveRoomView() {
        Intent intent = new Intent(mainTopView.getBaseActivity(), LiveActivity.class);
		mainTopView.getBaseActivity().startActivity(intent);
    }

	private void buildOpenAccountView() {
		Intent intent = new Intent(mainTopView.getBaseActivity(), OpenAccountActivity.class);
		mainTopView.getBaseActivity().startActivity(intent);
	}



	private void buildDepositActiveView() {
		MyAccountActivity.start(mainTopView.getBaseActivity(), false);
	}
	@Override
	public void onEvent(EventEmitter.EventKey event, Object data) {
		// Both events run the same reload, and any other event key is ignored.
		if (event == YGEvent.LOGIN) {
			loadBannerInfo();
		} else if (event == YGEvent.LOGOUT) {
			loadBannerInfo();
		}
	}
}
