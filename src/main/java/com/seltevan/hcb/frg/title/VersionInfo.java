/*
 * Title fragment that shows the app's version name and, when the privacy view is tapped, opens the
 * privacy agreement page in a WebFragment.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;

public class VersionInfo extends TitleFragment {
    @Override
    public int getTitleId() {
        return R.string.version_info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, and the fragment host attaches the view
        // this method returns.
        View v=inflater.inflate(R.layout.version_info,container,false);
        ((TextView)v.findViewById(R.id.txt_version)).setText(app.getAppInfo().getVersionName());
        v.findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title and address go in as string arguments, and act is the hosting
                // activity passed to ActivitySwitcher to start WebFragment.
                Bundle bundle=new Bundle();
                bundle.putString("key_title",getString(R.string.privacy));
                bundle.putString("key_uri","http://www.service-portal.example/serviceAgreements.html");
                ActivitySwitcher.startFragment(act,WebFragment.class,bundle);
            }
        });
        return v;
    }
}
