package com.evderen.baselib.base;

/**
 * A static fragment (see {@link BaseStaticFragment}) under its own type, for the pages that name
 * it.
 */
public abstract class BaseStaticNotFragment extends BaseStaticFragment {
}
