// Stand-in for the shop mall React package (no registry serves it): registered only.
package com.meltara.shopsmall;

import com.rallalia.rn.EmptyReactPackage;

public class RNShopsMallPackage extends EmptyReactPackage {
}
