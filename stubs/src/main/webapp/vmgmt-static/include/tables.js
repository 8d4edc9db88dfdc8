// Stand-in for the console's table script: the stand-in's tables (VxJSTable, standin.Components) are plain HTML and need none.
