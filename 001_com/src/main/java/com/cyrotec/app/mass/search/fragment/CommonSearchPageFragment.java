package com.cyrotec.app.mass.search.fragment;

import com.cyrotec.app.mass.flutter.FlutterPageFragment;

/**
 * The Flutter common search page that CommonSearchManager creates for CommonFlutterSearchActivity;
 * the page url and its options come in the arguments.
 */
public class CommonSearchPageFragment extends FlutterPageFragment {
}
