/*
 * Builds the forecasts tab from fragment_fore and makes each of its ten rows open one screen.
 * setRow looks up a row by id and attaches a click listener that starts the given activity class.
 * All wiring happens in onCreateView, on the freshly inflated view, before it is returned.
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
import com.norvonor.qingdaoforecast.BeachFore;
import com.norvonor.qingdaoforecast.News;
import com.norvonor.qingdaoforecast.OceanFore;
import com.norvonor.qingdaoforecast.RadarMap;
import com.norvonor.qingdaoforecast.SatelliteCloudPic;
import com.norvonor.qingdaoforecast.Warning;
import com.norvonor.qingdaoforecast.WeatherFore;
import com.norvonor.qingdaoforecast.WeatherMap;

import old.NumberFore;
import old.OffshoreFore;

/**
 * 预报栏目，一行打开一个界面
 */
public class ForeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fore, container, false);
        setRow(view, R.id.rl_fore_weather, WeatherFore.class);
        setRow(view, R.id.rl_fore_ocean, OceanFore.class);
        setRow(view, R.id.rl_fore_beach, BeachFore.class);
        setRow(view, R.id.rl_fore_radar, RadarMap.class);
        setRow(view, R.id.rl_fore_satellite, SatelliteCloudPic.class);
        setRow(view, R.id.rl_fore_weathermap, WeatherMap.class);
        setRow(view, R.id.rl_fore_warning, Warning.class);
        setRow(view, R.id.rl_fore_news, News.class);
        setRow(view, R.id.rl_fore_number, NumberFore.class);
        setRow(view, R.id.rl_fore_offshore, OffshoreFore.class);
        return view;
    }

    // The screens only return RESULT_OK, so there is no onActivityResult.
    private void setRow(View view, int id, final Class<?> cls) {
        // Each id must name a RelativeLayout in fragment_fore; a missing id gives null here and
        // setOnClickListener then throws.
        RelativeLayout row = (RelativeLayout) view.findViewById(id);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row uses request code 0, so only the captured cls decides which screen
                // opens.
                startActivityForResult(new Intent(getActivity(), cls), 0);
            }
        });
    }
}
