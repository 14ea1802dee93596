/*
 * Fetches the current room's messages one page at a time and hands each page to the view.
 * startPage counts pages loaded so far. It decides which page to ask for and, through isFirst,
 * whether the view replaces or appends rows. Nothing is fetched without a current room.
 */
package com.dalmeZo.oem.page.publish;

import com.jalnelix.sdk.core.JalnelixAPICallBack;
import com.jalnelix.sdk.core.exception.CustomerThrowable;
import com.jalnelix.sdk.model.DepMessage;
import com.jalnelix.sdk.model.Room;
import com.dalmeZo.oem.base.ProxyPresenter;
import com.dalmeZo.oem.manager.doordusdk.DDManager;

import java.util.ArrayList;
import java.util.List;

public class PublishListPresenter extends ProxyPresenter<PublishContact.View> implements PublishContact.Presenter {

    /**
     * 分页信息
     */
    final int pageSize = 20;
    /**
     * Pages loaded so far. Example: after two pages it is 2, so the next request asks for page 3.
     */
    int startPage = 0;

    /**
     * 列表数据
     */
    private final ArrayList<DepMessage> mDepMessages;

    public PublishListPresenter() {
        mDepMessages = new ArrayList<DepMessage>();
    }

    @Override
    public void requestData() {
        // Pages are counted from 1, so the first request is page 1.
        this.requestData(startPage + 1, pageSize);
    }

    @Override
    public void resetPage() {
        // The data is only replaced when the next response comes in.
        startPage = 0;
    }

    public boolean isFirst () {
        return startPage == 0;
    }

    private void requestData(int start, int size) {
        Room room = DDManager.instance().getCurrentRoom();
        // With no room, the spinners stop and no request is made.
        if (room == null) {
            mView.stopRefreshing();
            mView.hideLoading();
            return;
        }
        // 获取消息列表
        DDManager.instance().getJalnelixApi()
                .getMessageList(room.getDep_id(), String.valueOf(start), String.valueOf(size),
                        new JalnelixAPICallBack<List<DepMessage>>() {
            @Override
            public void onResponse(List<DepMessage> depMessages) {
                // 更新列表数据
                if (startPage == 0) {
                    mDepMessages.clear();
                    mDepMessages.addAll(depMessages);
                } else {
                    mDepMessages.addAll(depMessages);
                }
                // Only the page just loaded: the view replaces (page 1) or appends it.
                mView.renderListView(depMessages);

                // Example: with a size of 20, a page of 20 keeps load-more on and a page of 7 ends
                // it.
                if (depMessages.size() < pageSize) {
                    // 没有更多了
                    mView.loadFinish(false);
                } else {
                    mView.loadFinish(true);
                }
                // Raised after renderListView so the view sees isFirst as true while page 1
                // renders.
                startPage += 1;

                mView.stopRefreshing();
            }

            @Override
            public void onFailure(CustomerThrowable customerThrowable) {
                // startPage is left as it is, so the next try asks for the same page again.
                mView.stopRefreshing();
                mView.showErrorMsg(customerThrowable.getMessage());
                mView.showErrorState(customerThrowable.getMessage());
            }
        });
    }
}
