package com.app.infideap.putra.util;

import com.app.infideap.putra.R;

/**
 * The report codes index these tables as code - 2000: 2000 no report, 2001 arrived, 2002 full,
 * 2003 waiting.
 */
public class Constants {
    public static final String[] RESPONSE_TEXT = {"No report", "Arrived", "Full", "Waiting"};
    public static final int[] RESPONSE_COLOR = {R.color.responseNone, R.color.responseArrive,
            R.color.responseFull, R.color.responseWaiting};
}
