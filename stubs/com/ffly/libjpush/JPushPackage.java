// Stand-in for the IFY JPush React package (no registry serves it): registered only.
package com.ffly.libjpush;

import com.rallalia.rn.EmptyReactPackage;

public class JPushPackage extends EmptyReactPackage {
}
