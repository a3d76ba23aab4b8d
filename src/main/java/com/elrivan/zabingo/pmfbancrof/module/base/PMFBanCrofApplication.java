package com.elrivan.zabingo.pmfbancrof.module.base;

import android.app.Application;

/**
 * The application class named in the manifest; screens and tasks cast their application context
 * to it.
 */
public class PMFBanCrofApplication extends Application {
}
