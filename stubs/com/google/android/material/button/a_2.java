// Stand-in for Material MaterialButton's pressed-change listener, whose only method the shrinker removed.
package com.google.android.material.button;

public interface a_2 {
}
