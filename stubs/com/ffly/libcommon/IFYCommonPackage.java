// Stand-in for the IFY common React package (no registry serves it): registered only.
package com.ffly.libcommon;

import com.rallalia.rn.EmptyReactPackage;

public class IFYCommonPackage extends EmptyReactPackage {
}
