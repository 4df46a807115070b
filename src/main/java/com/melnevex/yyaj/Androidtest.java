/*
 * An empty Activity subclass that adds no fields, methods or behaviour.
 */
package com.melnevex.yyaj;

import android.app.Activity;

public class Androidtest extends Activity {
}
