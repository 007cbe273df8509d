/*
 * Empty marker type; HomePresenter implements it, but it adds no methods.
 */
package com.bridario.yaoota.ui.home;

public interface HomeLoader {
}
