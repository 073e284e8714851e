// Stand-in for the IFY download React package (no registry serves it): registered only.
package com.ffly.libdownload;

import com.rallalia.rn.EmptyReactPackage;

public class IFYDownloadPackage extends EmptyReactPackage {
}
