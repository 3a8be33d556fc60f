// rvtools_inject_js
