// Stand-in for Checkout.com CheckoutKit (com.checkout.httpconnector): the service's answer, an error or a model.
package com.checkout.httpconnector;

public class Response<T> {
    public final boolean hasError;
    public final T model;

    public Response(boolean hasError, T model) {
        this.hasError = hasError;
        this.model = model;
    }
}
