// The library MainActivity loads with System.loadLibrary("native-lib").
// No class declares a native method, so it exports nothing.
