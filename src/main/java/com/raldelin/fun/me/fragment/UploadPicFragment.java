package com.raldelin.fun.me.fragment;

import android.os.Bundle;

/**
 * The "Image" page of a user's uploads: UploadVideoFragment's list, refresh, paging, share, delete
 * and report, limited to image posts (dynamicType 2). The arguments (uid, canDelete, ...) are
 * copied, because hosts may hand the same Bundle to the other pages.
 */
public class UploadPicFragment extends UploadVideoFragment {

    static final int DYNAMIC_TYPE_IMAGE = 2;

    public UploadPicFragment() {
        setArguments(null);
    }

    @Override
    public void setArguments(Bundle args) {
        Bundle bundle = args == null ? new Bundle() : new Bundle(args);
        bundle.putInt("dynamicType", DYNAMIC_TYPE_IMAGE);
        super.setArguments(bundle);
    }
}
