// Stand-in for the media player React package (no registry serves it): registered only.
package com.rallalia.rn;

public class RNMediaPlayerPackage extends EmptyReactPackage {
}
