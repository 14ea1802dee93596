/*
 * Contract between the published message list screen and its presenter. The presenter fetches
 * pages; the view renders each page, stops the refresh spinner and learns whether more pages
 * remain.
 */
package com.dalmeZo.oem.page.publish;

import com.jalnelix.sdk.model.DepMessage;
import com.dalmeZo.oem.base.BasePresenter;
import com.dalmeZo.oem.base.BaseView;

import java.util.List;

public class PublishContact {

    public interface View extends BaseView {

        void stopRefreshing();

        void renderListView(List<DepMessage> depMessages);

        void loadFinish(boolean hasMoreData);

    }

    public interface Presenter extends BasePresenter<PublishContact.View> {

        void requestData();

        /**
         * Only restarts paging; the next requestData then loads page 1.
         */
        void resetPage();

    }

}
