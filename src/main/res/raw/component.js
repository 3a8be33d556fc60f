// component
