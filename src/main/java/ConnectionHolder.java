/**
 * Receives the still-open connection from FileAccess.resolveFreeName, and then owns it.
 */
class ConnectionHolder {
    /**
     * Null until resolveFreeName fills it; closing it is then this holder's job.
     */
    public FileAccess connection = null;
}
