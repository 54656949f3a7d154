// Stand-in for bigkoo ConvenientBanner 1.x CBViewHolderCreator: makes one holder per banner page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
