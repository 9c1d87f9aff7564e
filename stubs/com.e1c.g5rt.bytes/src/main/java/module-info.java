// Stand-in for the host server's module; the project calls nothing of it.
module com.e1c.g5rt.bytes {
}
