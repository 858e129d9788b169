/*
 * Shows an HTML-formatted explanation of the permissions the app needs, with an agree button that
 * asks the app controller to request them.
 */
package com.quaranor.orangecleaner.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quaranor.orangecleaner.R;

public class PermissionsFragment extends BaseFragment {

    private TextView mPermissionsText;
    private Button mAgreeButton;


    public PermissionsFragment() {
    }

    public static PermissionsFragment newInstance() {
        return new PermissionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permissions, container, false);
        mPermissionsText = view.findViewById(R.id.tvPermissions);
        mAgreeButton = view.findViewById(R.id.btAgree);

        // Html.fromHtml renders the markup held in the string resource.
        mPermissionsText.setText(Html.fromHtml(getString(R.string.needs_permission)));
        mAgreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request and everything after it are left to the controller; this screen only
                // triggers it.
                getAppController().requestPermissions();
            }
        });

        return view;
    }

    /**
     * Hides the shared toolbar on this screen.
     */
    @Override
    protected boolean isNeedToolbar() {
        return false;
    }
}
