/*
 * Settings screen showing the app version, the chosen language and the current country with its
 * flag. The country comes from UserSession when one is saved. Otherwise loadCountries fetches the
 * list and shows the entry matching the saved code, or the first entry. Tapping the country row,
 * wired in the view binding, calls changeCountry.
 */
package com.bridario.yaoota.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import butterknife.ButterKnife;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.Country;
import com.bridario.yaoota.ui.activities.config.ConfigurationActivity;
import com.bridario.yaoota.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SettingsFragment extends Fragment
{

    TextView appVersion;
    TextView languageText;
    LinearLayout backendVersionContainer;
    Switch backendVersionSwitcher;
    TextView countryText;
    ImageView countryFlag;
    /**
     * Replaced by the server's list when loadCountries succeeds.
     */
    private List<Country> countries = new ArrayList<>();

    private void loadCountries()
    {
        YaootaApplication.getApi().getService().getCountries().enqueue(new ReportingCallback<List<Country>>()
        {
            @Override
            public void onSuccess(Response<List<Country>> response)
            {
                // A reply after the fragment has left its activity is dropped, since the views and
                // Glide need the activity.
                if (getActivity() == null)
                    return;
                countries = response.body();
                // Defaults to the first country when none matches the saved code.
                Country curr = countries.get(0);
                for (Country c : countries)
                {
                    if (c.getCode().equals(UserSession.getCountryCode(getActivity())))
                    {
                        curr = c;
                        break;
                    }
                }

                countryText.setText(curr.getName());
                // The flag is loaded as a bitmap without a fade, showing progress_drawable until
                // it arrives.
                BitmapTypeRequest<String> request = Glide.with(getActivity()).load(curr.getFlag()).asBitmap();
                request.dontAnimate();
                request.placeholder(R.drawable.progress_drawable);
                request.into(countryFlag);
            }

            @Override
            public void onHttpError(int errorCode)
            {
                // Like the success path, this guards against the fragment being detached before the
                // reply arrives.
                if (getActivity() != null)
                {
                    Toast.makeText(getActivity(), "Can not load countries, Error Code: " + errorCode, Toast.LENGTH_SHORT).show();
                    Log.d("Country", "Failure: " + errorCode);
                }
            }
        });
    }

    void changeCountry()
    {
        // Invoked by the click listener set in the view binding.
        startActivity(new Intent(getActivity(), ConfigurationActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_settings, parent, false);
        ButterKnife.bind(this, v);
        String languageLabel = String.format(getContext().getResources().getString(R.string.language_hint), getContext().getResources().getString(R.string.device));
        Country country = UserSession.getSavedCountry(getActivity());
        // Only a missing saved country triggers the network request. A saved one is shown at once
        // with the same flag loading steps.
        if (country == null)
        {
            loadCountries();
        } else
        {
            countryText.setText(country.getName());
            BitmapTypeRequest<String> request = Glide.with(getActivity()).load(country.getFlag()).asBitmap();
            request.dontAnimate();
            request.placeholder(R.drawable.progress_drawable);
            request.into(countryFlag);
        }
        // Any language other than "ar", compared ignoring case, is shown as English.
        languageText.setText(UserSession.getLanguage(getActivity()).equalsIgnoreCase("ar") ? R.string.lang_arabic : R.string.lang_english);
        showAppVersion(true);

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        YaootaApplication.trackScreen(getContext().getResources().getString(R.string.screen_setting));
    }

    private void showAppVersion(boolean getCodeVersion)
    {
        String verName = "";
        int verCode = 0;
        try
        {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            verName = pInfo.versionName;
            verCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        String app_version = getContext().getResources().getString(R.string.app_version);

        // Appends the name and code as " name (code)". When the package lookup failed, the
        // defaults give a space, an empty name and "(0)".
        app_version += String.format(" %s (%d)", verName, verCode);

        appVersion.setText(app_version);
    }
}
