/*
 * Builds the settings tab from fragment_setting and wires its three rows, about, contact and
 * welcome-page setup, each through setRow to a click listener that starts its own activity.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.marine.mweather.R;
import com.norvonor.qingdaoforecast.About;
import com.norvonor.qingdaoforecast.Contact;
import com.norvonor.qingdaoforecast.SetWelcome;

/**
 * 设置栏目：关于、联系我们、欢迎页设置
 */
public class SettingFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        setRow(view, R.id.rl_setting_about, About.class);
        setRow(view, R.id.rl_setting_contact, Contact.class);
        setRow(view, R.id.rl_setting_welcome, SetWelcome.class);
        return view;
    }

    // The screens only return RESULT_OK, so there is no onActivityResult.
    private void setRow(View view, int id, final Class<?> cls) {
        // Each id must be a RelativeLayout in fragment_setting; a missing row leaves null and
        // setOnClickListener throws.
        RelativeLayout row = (RelativeLayout) view.findViewById(id);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same request code 0 serves all three rows.
                startActivityForResult(new Intent(getActivity(), cls), 0);
            }
        });
    }
}
