// Stand-in for react-native-pager-view's PagerViewPackage (no registry serves it): registered only.
package com.reactnativepagerview;

import com.rallalia.rn.EmptyReactPackage;

public class PagerViewPackage extends EmptyReactPackage {
}
