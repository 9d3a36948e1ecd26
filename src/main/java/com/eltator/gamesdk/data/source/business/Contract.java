package com.eltator.gamesdk.data.source.business;

import com.eltator.gamesdk.net.model.BoxSymbolBean;

/**
 * The callbacks of the business repository's calls.
 */
public interface Contract {

    interface CloudBoxSymbolBack {
        void onDataNotAvailable(int code, String error, String requestId);

        void onSuccess(BoxSymbolBean dataV2);
    }
}
