// Stand-in for the IFY captcha React package (no registry serves it): registered only.
package com.ffly.captcha;

import com.rallalia.rn.EmptyReactPackage;

public class IFYCaptchaPackage extends EmptyReactPackage {
}
