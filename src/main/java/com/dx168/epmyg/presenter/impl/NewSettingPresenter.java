/*
 * Loads the review status of the user's nickname and head image, stores the approved values in
 * LoginUser and pushes them to the view. init runs one load. The subscriber is created once and
 * reused by later loads, and removeNickNameListener cancels that same subscriber through
 * NickNameService.
 */
package com.dx168.epmyg.presenter.impl;

import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.NickNameBean;
import com.dx168.epmyg.presenter.contract.INewSettingContract;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.service.NickNameService;

public class NewSettingPresenter  extends  BasePresenter implements INewSettingContract.INewSettingPresenter{
	private INewSettingContract.INewSettingView newSettingView;
	private AcsSubscriber<NickNameBean> nickNameSubscriber;

	public NewSettingPresenter(INewSettingContract.INewSettingView iNewSettingView) {

		super(iNewSettingView);
		newSettingView=iNewSettingView;
	}

	@Override
	public void init() {
		loadData();
	}

	@Override
	public void removeNickNameListener() {
		// If this runs before init, nickNameSubscriber is still null here.
		NickNameService.getDefault().cancel(nickNameSubscriber);
	}

	/**
	 * 查询昵称及头像的审核状态
	 */
	private void loadData() {
		// Reusing one subscriber lets removeNickNameListener cancel exactly the object that
		// loadData handed to the service.
		if(nickNameSubscriber==null){
			nickNameSubscriber=new AcsSubscriber<NickNameBean>() {

				@Override
				public void onSuccess(int code, String msg, NickNameBean nickNameBean) {

					// Only code 1 is handled. Other codes and failures leave both the view and
					// LoginUser unchanged.
					if(code==1){
						if(nickNameBean!=null){
							if(nickNameBean.getNicknameStatus()!=null){
								// The approved nickname is stored before the status check, so it
								// overwrites the local nickname even while status 5 is shown.
								LoginUser.get().setNickname(nickNameBean.getNicknameStatus().getApproveNickname());
								// Statuses 4 and 6 show the approved nickname with 0 and true, and
								// status 5 shows the review label with 4 and false. Any other
								// status only updates LoginUser.
								if(nickNameBean.getNicknameStatus().getCode()==4){
									newSettingView.checkNow(LoginUser.get().getNickname(),0,true);
								}else if(nickNameBean.getNicknameStatus().getCode()==5){
									//审核中
									newSettingView.checkNow("审核中",4,false);
								}else if(nickNameBean.getNicknameStatus().getCode()==6){
									newSettingView.checkNow(LoginUser.get().getNickname(),0,true);
								}
							}
							if(nickNameBean.getHeadImageStatus()!=null){
								LoginUser.get().setHeadImage(nickNameBean.getHeadImageStatus().getApproveHeadImage());
								if(nickNameBean.getHeadImageStatus().getCode()==4){
									newSettingView.checkImageNow(LoginUser.get().getHeadImage(),0,true);
								}else if(nickNameBean.getHeadImageStatus().getCode()==5){
									//审核中
									newSettingView.checkImageNow(LoginUser.get().getHeadImage(),4,false);
								}else if(nickNameBean.getHeadImageStatus().getCode()==6){
									newSettingView.checkImageNow(LoginUser.get().getHeadImage(),0,true);
								}
							}

							// Saved after both sections whenever the bean is non-null, even if
							// neither status object was present.
							LoginUser.get().save2local();

						}
					}


				}

				@Override
				public void onFailure(Throwable throwable) {

				}
			};
		}
		NickNameService.getDefault().loadData(nickNameSubscriber);

	}
}
