/*
 * Shows the splash layout for about three seconds on a background thread, then opens the home
 * screen, unless the user has left the splash by then, and closes the splash activity.
 */
package com.telnedor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DOTDSplashScreen extends Activity
{
    /** Set while the user has left the splash (stopped), so that the timer opens no home screen. */
    private volatile boolean stopped;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {	
        super.onCreate(savedInstanceState);
        
        //Set layout of splash screen
        setContentView(R.layout.layout);
        
        // wait counts elapsed milliseconds in 100 ms steps, so 30 sleeps reach 3000.
        Thread welcomeThread = new Thread() 
        {
            int wait = 0;
            
            @Override
            public void run() 
            {
                try 
                {
                	super.run();
                    //Keep displaying Dig Out The Deal application splash screen for 3 seconds.
                	while(wait < 3000)
                    {
                        sleep(100);
                        wait += 100;
                    }
                } 
                catch (Exception e) 
                {
                    System.out.println("EXc=" + e);
                } 
                finally 
                {
                    //After 3 seconds redirect to home page, unless the user has left the splash.
                	if (!stopped)
                		startActivity(new Intent(DOTDSplashScreen.this, DOTDHome.class));
                	// Being inside finally, this also runs when sleep is interrupted; finish
                	// removes the splash so Back from home does not return to it, and so a user
                	// who left it starts the app afresh.
                	finish();
                }
            }
        };
        
        welcomeThread.start();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        stopped = false;
    }
}
