/*
 * Declares a paged list of ImportantNote items. refresh and loadMore each have a completion
 * callback with the loaded list and a failure callback. Item clicks go to the presenter.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.bean.ImportantNote;
import com.dx168.epmyg.presenter.IBaseView;

import java.util.List;

public interface IImportantNoteContract {

    interface IImportantNoteView extends IBaseView {

        void onRefreshComplete(List<ImportantNote> importantNotes);

        /**
         * Failure callbacks carry no message or error, so the view cannot tell causes apart.
         */
        void onRefreshFailure();

        void onLoadMoreComplete(List<ImportantNote> importantNotes);

        void onLoadMoreFailure();
    }

    interface IImportantNotePresenter {

        /**
         * The clicked item itself is passed, not its position in the list.
         */
        void onItemClick(ImportantNote importantNote);

        void loadMore();

        void refresh();
    }
}
