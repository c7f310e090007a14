package com.event.oifc;

import android.app.Activity;

/**
 * Named only by ListOfParticipant.List_Detail_Click, which nothing calls.
 */
public class G_N_DetailsActivity extends Activity {
}
