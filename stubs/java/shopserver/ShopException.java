package shopserver;

// Part of the stand-in for the shop's HTTP server: a refused call. It is answered with
// status false, or the number code the app reads for that call, and the message.
final class ShopException extends RuntimeException {
    final Object status;

    ShopException(String message) {
        this(message, false);
    }

    ShopException(String message, Object status) {
        super(message);
        this.status = status;
    }
}
