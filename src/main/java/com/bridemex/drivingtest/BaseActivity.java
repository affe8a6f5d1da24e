/*
 * Shared base screen that keeps a static pointer to the active screen, blocks touches while
 * another screen is being launched, and routes clicks on menu action views to the options-item
 * handler. Each launch override makes the window not touchable before starting the target, and
 * onResume lifts that block when this screen comes back to the front. onCreate merges the launch
 * intent extras with any saved state into one bundle and records whether this is a first creation.
 */
package com.bridemex.drivingtest;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity
{
    /**
     * Set in onCreate, onStart and onResume, so it refers to whichever screen last ran one of
     * them; AppUtils uses it as its application context.
     */
    static BaseActivity instance;

    static class MenuInflaterWrapper extends MenuInflater
    {
        private MenuInflater inflater;
        private Activity activity;

        MenuInflaterWrapper(Activity activity, MenuInflater inflater)
        {
            super(activity);
            this.activity = activity;
            this.inflater = inflater;
        }

        @Override
        public void inflate(int menuRes, Menu menu)
        {
            // A menu item with a custom action view gets its click on that view and not through
            // the menu, so after inflating, each such view gets a listener that forwards to
            // onOptionsItemSelected as an ordinary item tap.
            inflater.inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i += 1)
            {
                final MenuItem item = menu.getItem(i);
                final View actionView = item.getActionView();
                if (actionView != null)
                {
                    actionView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            activity.onOptionsItemSelected(item);
                        }
                    });
                }
            }
        }
    }

    public static BaseActivity getInstance()
    {
        return instance;
    }

    // Bloquea los toques mientras se abre otra pantalla
    public void blockTouches()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    // Vuelve a permitir los toques
    public void allowTouches()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }

    /**
     * True only when onCreate received no saved state, so a recreation after rotation or a process
     * restore reports false.
     */
    private boolean firstLaunch;
    private Bundle launchExtras;

    public Bundle getLaunchArguments()
    {
        return launchExtras;
    }

    public boolean isFirstLaunch()
    {
        return firstLaunch;
    }

    // Comprobación de compra al arrancar sin pasar por la pantalla de inicio
    boolean isStartupCheckEnabled()
    {
        return firstLaunch;
    }

    // Avisa a la pantalla de que ha cambiado el estado de la versión de pago
    void onProStateChanged(boolean isPro)
    {
    }

    private MenuInflaterWrapper menuInflater;

    @Override
    public MenuInflater getMenuInflater()
    {
        // The wrapper is created once per screen and reused on later calls.
        if (menuInflater == null)
        {
            menuInflater = new MenuInflaterWrapper(this, super.getMenuInflater());
        }

        return menuInflater;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        instance = this;

        super.onCreate(savedInstanceState);

        // Intent extras go in first and saved state second, so a key present in both ends up with
        // the saved value.
        launchExtras = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null) launchExtras.putAll(getIntent().getExtras());
        if (savedInstanceState != null) launchExtras.putAll(savedInstanceState);

        firstLaunch = (savedInstanceState == null);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        instance = this;
        super.onResume();
        // Clears the not-touchable flag that the launch overrides set, once this screen is in
        // front again.
        allowTouches();
    }

    @Override
    protected void onStart()
    {
        instance = this;
        super.onStart();
    }

    @Override
    public void startActivity(Intent intent)
    {
        // Touches stay blocked from here until onResume of this screen runs again, which stops a
        // second tap from launching another screen meanwhile.
        blockTouches();
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        blockTouches();
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException
    {
        blockTouches();
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }
}
